#!/usr/bin/env python3
"""Stand-in for the app's back-end server, which can't be had here.

Usage: python3 stubs/backend/server.py PORT   (listens on 127.0.0.1 only)

The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it
answers by path whatever host the URL names. Its data are the JSON files beside this one, each
row with its change time "updated_at"; they are read on every request, so an edit shows in the
app's next sync.

  GET  /api/auth/check-update        {"data":[{"check_key":K,"check_datetime":newest change}, ...]}
  POST /api/auth/categories          rows changed after the form field compare_date
  POST /api/auth/acts                  (a GET, or no compare_date, gives every row)
  POST /api/auth/act-details
  POST /api/auth/entrepreneurs       {"data":{"about":...,"img":URL of the picture below}}
  GET  /api/auth/push-notification   {"data":[...]}
  GET  /images/developer.png         the developer's picture
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PICTURE = '/images/developer.png'
ROWS = {'/api/auth/categories': 'categories.json', '/api/auth/acts': 'acts.json',
        '/api/auth/act-details': 'act_details.json'}
KINDS = {'category': 'categories.json', 'act': 'acts.json', 'actDetail': 'act_details.json',
         'entrepreneur': 'entrepreneur.json'}


def load(name):
    with open(os.path.join(HERE, name), encoding='utf-8') as f:
        return json.load(f)


def newest(data):
    rows = data if isinstance(data, list) else [data]
    return max((row['updated_at'] for row in rows), default='')


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer({})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        self.answer(parse_qs(body))

    def answer(self, form):
        url = urlsplit(self.path)
        path = url.path
        since = form.get('compare_date', [''])[0]
        if path == '/api/auth/check-update':
            data = [{'check_key': key, 'check_datetime': newest(load(name))} for key, name in KINDS.items()]
        elif path in ROWS:
            data = [row for row in load(ROWS[path]) if row['updated_at'] > since]
        elif path == '/api/auth/entrepreneurs':
            data = dict(load('entrepreneur.json'))
            data['img'] = 'http://' + (url.netloc or self.headers.get('Host', '')) + PICTURE
        elif path == '/api/auth/push-notification':
            data = load('notifications.json')
        elif path == PICTURE:
            with open(os.path.join(HERE, 'developer.png'), 'rb') as f:
                return self.send(200, 'image/png', f.read())
        else:
            return self.send(404, 'application/json; charset=utf-8', b'{"message":"not found"}')
        self.send(200, 'application/json; charset=utf-8', json.dumps({'data': data}, ensure_ascii=False).encode('utf-8'))

    def send(self, status, kind, body):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
